/*
 * Caches a wrapped provider's first result without locking, so threads racing on the first call
 * may each invoke the factory before one result is kept.
 */
package di.internal;

import javax.inject.Provider;

public final class SingleCheck implements Provider {
   private static final Object UNINITIALIZED = new Object();
   private volatile Provider factory;
   private volatile Object instance;

   private SingleCheck(Provider factory) {
      this.instance = UNINITIALIZED;
      this.factory = factory;
   }

   public static Provider of(Provider provider) {
      if (!(provider instanceof SingleCheck)) {
         // A double-checked provider is already scoped and is returned as is.
         if (!(provider instanceof DoubleCheck)) {
            provider = new SingleCheck((Provider)Preconditions.requireInstance(provider));
         }

         return provider;
      } else {
         return provider;
      }
   }

   @Override
   public Object get() {
      Object result = this.instance;
      if (result == UNINITIALIZED) {
         Provider currentFactory = this.factory;
         // A null factory means another call already stored the result, because the instance is
         // written before the factory is cleared, so the field is read again.
         if (currentFactory == null) {
            result = this.instance;
         } else {
            result = currentFactory.get();
            this.instance = result;
            this.factory = null;
         }
      }

      return result;
   }
}
