package dispatch;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

/**
 * The defaults form of DispatchedContinuationKt.resumeCancellableWith, whose own $default method
 * is synthetic and so cannot be called from Java: bit 2 of the mask drops the cancellation handler.
 */
public final class DispatchedContinuations {
   private DispatchedContinuations() {
   }

   public static void resumeCancellableWith$default(Continuation continuation, Object result, Function1 onCancellation, int mask, Object unused) {
      if ((mask & 2) != 0) {
         onCancellation = null;
      }

      DispatchedContinuationKt.resumeCancellableWith(continuation, result, onCancellation);
   }
}
