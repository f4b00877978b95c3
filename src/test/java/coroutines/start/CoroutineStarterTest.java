/*
 * Tests of CoroutineStarter, driven from Java with a Recorder continuation that stores whatever
 * resumeWith receives. They check that a started block runs with its receiver and completes with
 * the block's value. A failure during start must reach the completion and also be thrown to the
 * caller. startCoroutineIn must resume its continuation with Unit. The $default entry point, given
 * a cancelled context, calls the cancellation handler or drops it depending on its mask.
 */
package coroutines.start;

import static org.junit.Assert.*;

import java.util.concurrent.CancellationException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import org.junit.Test;

public class CoroutineStarterTest {
   /**
    * result holds the raw Kotlin Result: a plain value on success or a failure wrapper, which
    * ResultKt.throwOnFailure rethrows.
    */
   static class Recorder implements Continuation<Object> {
      final CoroutineContext context;
      Object result;
      Recorder(CoroutineContext context) { this.context = context; }
      @Override public CoroutineContext getContext() { return context; }
      @Override public void resumeWith(Object result) { this.result = result; }
   }

   @Test
   public void startCoroutineRunsBlockWithReceiverAndCompletes() {
      Recorder completion = new Recorder(EmptyCoroutineContext.INSTANCE);
      // The block takes the receiver and a continuation; "x" + "!" gives "x!" as the completion's
      // result.
      CoroutineStarter.startCoroutine((r, c) -> r + "!", "x", completion, null);
      assertEquals("x!", completion.result);
   }

   @Test
   public void failureWhileStartingReachesCompletionAndIsRethrown() {
      Recorder completion = new Recorder(EmptyCoroutineContext.INSTANCE);
      // A null block fails while starting; the very same exception instance must also be passed to
      // the completion.
      NullPointerException thrown = assertThrows(NullPointerException.class,
            () -> CoroutineStarter.startCoroutine(null, "x", completion, null));
      assertSame(thrown, assertThrows(NullPointerException.class, () -> ResultKt.throwOnFailure(completion.result)));
   }

   @Test
   public void startCoroutineInResumesTheContinuation() {
      Recorder continuation = new Recorder(EmptyCoroutineContext.INSTANCE);
      CoroutineStarter.startCoroutineIn(continuation, new Recorder(EmptyCoroutineContext.INSTANCE));
      assertSame(Unit.INSTANCE, continuation.result);
   }

   @Test
   public void defaultFormWithBit4DropsCancellationHandler() {
      // A job cancelled before use, with the unconfined dispatcher, makes the start see
      // cancellation at once.
      Job job = JobKt.Job((Job) null);
      job.cancel((CancellationException) null);
      CoroutineContext cancelled = job.plus(Dispatchers.getUnconfined());
      int[] handled = {0};
      Function1<Throwable, Unit> handler = cause -> { handled[0]++; return Unit.INSTANCE; };
      Recorder completion = new Recorder(cancelled);
      // With mask 4 the handler argument is replaced by its default, so it is never called and the
      // completion receives a CancellationException.
      CoroutineStarter.startCoroutine$default((r, c) -> r, "x", completion, handler, 4, null);
      assertEquals(0, handled[0]);
      assertThrows(CancellationException.class, () -> ResultKt.throwOnFailure(completion.result));
      // With mask 0 the given handler is kept and called once for the cancelled context.
      CoroutineStarter.startCoroutine$default((r, c) -> r, "x", new Recorder(cancelled), handler, 0, null);
      assertEquals(1, handled[0]);
   }
}
