package app.services;

/**
 * Implemented through ServiceInjectorBase: set-up that the service component runs for itself.
 */
public interface ServiceInitializer {
  void initialize();
}
