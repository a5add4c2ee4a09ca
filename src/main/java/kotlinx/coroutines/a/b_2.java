package kotlinx.coroutines.a;

public final class b_2 {
    /**
     * Maps each a_2.c_2 constant's ordinal to a case number 1..5 so a switch can use stable
     * numbers even if the enum order changes.
     */
    public static final int[] $SwitchMap$kotlinx$coroutines$a$a_2$c_2 = new int[a_2.c_2.values().length];

    static {
        $SwitchMap$kotlinx$coroutines$a$a_2$c_2[a_2.c_2.PARKING.ordinal()] = 1;
        $SwitchMap$kotlinx$coroutines$a$a_2$c_2[a_2.c_2.BLOCKING.ordinal()] = 2;
        $SwitchMap$kotlinx$coroutines$a$a_2$c_2[a_2.c_2.CPU_ACQUIRED.ordinal()] = 3;
        $SwitchMap$kotlinx$coroutines$a$a_2$c_2[a_2.c_2.DORMANT.ordinal()] = 4;
        $SwitchMap$kotlinx$coroutines$a$a_2$c_2[a_2.c_2.TERMINATED.ordinal()] = 5;
    }
}
