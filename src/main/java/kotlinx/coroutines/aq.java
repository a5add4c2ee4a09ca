package kotlinx.coroutines;

public final class aq {
   /**
    * Forwards to JobKt.Job with the given parent.
    */
   public static final CompletableJob a(Job parent) throws Throwable {
      return JobKt.Job(parent);
   }

   public static CompletableJob a(Job parent, int defaultsMask, Object marker) throws Throwable {
      return JobKt.Job((defaultsMask & 1) != 0 ? null : parent);
   }
}
