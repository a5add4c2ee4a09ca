package kotlinx.coroutines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import kotlin.sequences.SequencesKt;

import org.junit.Test;

public class aqTest {
    @Test
    public void jobIsAChildOfItsParentUnlessTheDefaultIsAsked() throws Throwable {
        CompletableJob parent = aq.a(null);
        CompletableJob child = aq.a(parent);
        assertEquals(SequencesKt.toList(parent.getChildren()), java.util.List.of(child));
        aq.a(parent, 1, null);
        aq.a(parent, 0, null);
        assertEquals(2, SequencesKt.count(parent.getChildren()));
        parent.cancel(null);
        assertTrue(child.isCancelled());
        assertFalse(aq.a(parent, 1, null).isCancelled());
    }
}
