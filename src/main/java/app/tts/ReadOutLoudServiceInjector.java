package app.tts;

import com.cynelin.utils.tts.ReadOutLoudService;

/**
 * Implemented through ServiceInjectorBase. The service's base class calls this on its component
 * before the service reads its injected fields.
 */
public interface ReadOutLoudServiceInjector {
  void injectReadOutLoudService(ReadOutLoudService readOutLoudService);
}
