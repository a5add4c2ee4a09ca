package kotlinx.coroutines;

public final class aq {
   /**
    * Forwards to ar.a with the given parent.
    */
   public static final f a(am parent) throws Throwable {
      return ar.a(parent);
   }

   public static f a(am parent, int defaultsMask, Object marker) throws Throwable {
      return ar.a(parent, defaultsMask, marker);
   }
}
