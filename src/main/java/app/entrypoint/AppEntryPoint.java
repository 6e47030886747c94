package app.entrypoint;

/**
 * App-level entry point that AppComponentBase implements; nothing asks it for an object yet.
 */
public interface AppEntryPoint {
}
