package kotlinx.coroutines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import kotlin.sequences.SequencesKt;

import org.junit.Test;

public class JobKtTest {
    @Test
    public void jobIsAChildOfItsParentUnlessTheDefaultIsAsked() throws Throwable {
        CompletableJob parent = JobKt.Job(null);
        CompletableJob child = JobKt.Job(parent);
        assertEquals(SequencesKt.toList(parent.getChildren()), java.util.List.of(child));
        JobKt.Job(null);
        JobKt.Job(parent);
        assertEquals(2, SequencesKt.count(parent.getChildren()));
        parent.cancel(null);
        assertTrue(child.isCancelled());
        assertFalse(JobKt.Job(null).isCancelled());
    }
}
