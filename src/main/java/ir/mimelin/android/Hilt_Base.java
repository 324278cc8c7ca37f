/*
 * Gives an Application subclass its application-wide dependency component and injects into it at
 * startup. The component manager calls the supplier when the component is first requested and
 * reuses the result; the supplier builds ApplicationComponent with an application context module
 * around this instance.
 */
package ir.mimelin.android;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_Base extends Application implements GeneratedComponentManager<Object> {
  public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return ApplicationComponent.builder()
          .module(new dagger.hilt.android.internal.modules.ApplicationContextModule(Hilt_Base.this))
          .build();
    }
  });
  public final ApplicationComponentManager getComponentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }
  /**
   * Subclasses must call super.onCreate(). Injection runs here before Application.onCreate, so
   * injected fields are set when subclass code after that call runs.
   */
  @CallSuper
  @Override
  public void onCreate() {
    ((yb.ApplicationInjector) generatedComponent()).inject((Base) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    super.onCreate();
  }
}
