package co.brimevio.plus.hms.component;

import co.brimevio.plus.component.AppComponent;

import dagger.internal.Preconditions;

/**
 * Builds the HMS graph on the core's AppComponent, in the form Dagger generates (written by hand:
 * the build runs no annotation processor).
 */
public final class DaggerHmsComponent {
  private DaggerHmsComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private AppComponent appComponent;

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public HmsComponent build() {
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new HmsComponent(new HmsModule(), appComponent);
    }
  }
}
