package base;

/**
 * kotlin.Result as Java code writes it: a result travels as its bare value (a failure as the
 * object that kotlin.ResultKt.createFailure gives). kotlin.Result's own constructor-impl has no
 * name that Java can call, so of(...) stands in for it.
 */
public final class Result {
   public static final Companion Companion = new Companion();

   private Result() {
   }

   public static Object of(Object value) {
      return value;
   }

   public static final class Companion {
      private Companion() {
      }
   }
}
