/*
 * Starts a coroutine by intercepting a new or existing continuation and resuming it with Unit in
 * cancellable mode. Any throwable raised while starting goes to the completion as a failure and is
 * then rethrown unchecked.
 */
package coroutines.start;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class CoroutineStarter {
   /**
    * The completion sees the failure first, and the rethrow then also reaches the starter's
    * caller.
    */
   private static final void resumeWithException(Continuation completion, Throwable exception) {
      completion.resumeWith(ResultKt.createFailure(exception));
      throw sneakyThrow(exception);
   }

   public static final void startCoroutine(Function2 block, Object receiver, Continuation completion, Function1 onCancellation) {
      try {
         // Builds a fresh coroutine for the block and receiver, then routes its resumption through
         // the context's interceptor.
         Continuation dispatched = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
         DispatchedContinuationKt.resumeCancellableWith(dispatched, Unit.INSTANCE, onCancellation);
      } catch (Throwable e) {
         resumeWithException(completion, e);
      }

   }

   public static final void startCoroutineIn(Continuation continuation, Continuation completion) {
      try {
         Continuation dispatched = IntrinsicsKt.intercepted(continuation);
         DispatchedContinuationKt.resumeCancellableWith(dispatched, Unit.INSTANCE, null);
      } catch (Throwable e) {
         resumeWithException(completion, e);
      }

   }

   // Applies the default (null) for the cancellation handler when bit 4 of the mask is set.
   public static void startCoroutine$default(Function2 block, Object receiver, Continuation completion, Function1 onCancellation, int mask, Object unused) {
      // A mask of 4 clears the handler, while a mask of 3 gives 3 & 4 = 0 and keeps the passed
      // one.
      if ((mask & 4) != 0) {
         onCancellation = null;
      }

      startCoroutine(block, receiver, completion, onCancellation);
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast is erased at run time, so the original throwable escapes. The RuntimeException
      // return type lets callers write throw sneakyThrow(e).
      throw (T) thrown;
   }
}
