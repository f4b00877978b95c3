/*
 * Caches a provider's first result and shares it, using a sentinel so that even a null result is
 * cached. Later calls take a volatile read, and a lock stops concurrent first calls from each
 * invoking the factory.
 */
package di.internal;

import javax.inject.Provider;

public final class DoubleCheck implements Provider {
   private static final Object UNINITIALIZED = new Object();
   private volatile Provider factory;
   private volatile Object instance;

   private DoubleCheck(Provider factory) {
      this.instance = UNINITIALIZED;
      this.factory = factory;
   }

   public static Provider of(Provider provider) {
      // A null provider fails here via getClass, and an existing double-checked provider is
      // returned without a second wrapper.
      Preconditions.requireInstance(provider);
      Provider result;
      if (provider instanceof DoubleCheck) {
         result = provider;
      } else {
         result = new DoubleCheck(provider);
      }

      return result;
   }

   private static Object reconcile(Object currentInstance, Object newInstance) {
      // Throws only when a recursive get on this provider already cached a different object.
      if (currentInstance != UNINITIALIZED && currentInstance != newInstance) {
         throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + currentInstance + " & " + newInstance + ". This is likely due to a circular dependency.");
      } else {
         return newInstance;
      }
   }

   @Override
   public Object get() {
      Object result = this.instance;
      if (result == UNINITIALIZED) {
         // Double-checked locking: only one thread asks the factory for the instance.
         synchronized (this) {
            result = this.instance;
            if (result == UNINITIALIZED) {
               result = this.factory.get();
               // Reads the field again because a recursive get on the same thread may have set it,
               // then drops the factory reference.
               this.instance = reconcile(this.instance, result);
               this.factory = null;
            }
         }
      }

      return result;
   }
}
