package kotlinx.coroutines.a;

import kotlinx.coroutines.scheduling.CoroutineScheduler;

public final class b_2 {
    /**
     * Maps each CoroutineScheduler.WorkerState constant's ordinal to a case number 1..5 so a switch can use stable
     * numbers even if the enum order changes.
     */
    public static final int[] $SwitchMap$kotlinx$coroutines$a$a_2$c_2 = new int[CoroutineScheduler.WorkerState.values().length];

    static {
        $SwitchMap$kotlinx$coroutines$a$a_2$c_2[CoroutineScheduler.WorkerState.PARKING.ordinal()] = 1;
        $SwitchMap$kotlinx$coroutines$a$a_2$c_2[CoroutineScheduler.WorkerState.BLOCKING.ordinal()] = 2;
        $SwitchMap$kotlinx$coroutines$a$a_2$c_2[CoroutineScheduler.WorkerState.CPU_ACQUIRED.ordinal()] = 3;
        $SwitchMap$kotlinx$coroutines$a$a_2$c_2[CoroutineScheduler.WorkerState.DORMANT.ordinal()] = 4;
        $SwitchMap$kotlinx$coroutines$a$a_2$c_2[CoroutineScheduler.WorkerState.TERMINATED.ordinal()] = 5;
    }
}
