package app.services;

import com.cynelin.services.WhatsAppService;

/**
 * Implemented through ServiceInjectorBase. The service's base class calls this on its component
 * before the service reads its injected fields.
 */
public interface WhatsAppServiceInjector {
  void injectWhatsAppService(WhatsAppService whatsAppService);
}
