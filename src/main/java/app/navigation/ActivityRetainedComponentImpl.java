package app.navigation;

public final class ActivityRetainedComponentImpl extends ComponentBase {

  public wl.a_2<mk.a_2> viewModelFactoryProvider;

  public final AppComponent singletonComponent;

  /**
   * Set before the constructor body runs, so child components built later receive this instance.
   */
  public final ActivityRetainedComponentImpl self = this;

  public ActivityRetainedComponentImpl(AppComponent singletonComponent) {
    this.singletonComponent = singletonComponent;
    initialize();
  }

  /**
   * Runs from the constructor after singletonComponent is assigned.
   */
  @SuppressWarnings("unchecked")
  private void initialize() {
    this.viewModelFactoryProvider =
        tk.a_2.a(new ObjectProvider<>());
  }

  @Override
  public mk.a_2 a() {
    return viewModelFactoryProvider.get();
  }

  @Override
  public ActivityComponentImpl b() {
    return new ActivityComponentImpl(singletonComponent, self);
  }

  /**
   * Each get() builds a new pk.f_2. The unchecked cast fails at the caller if T does not match.
   */
  public static final class ObjectProvider<T> implements wl.a_2<T> {
    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      return (T) new pk.f_2();
    }
  }
}
