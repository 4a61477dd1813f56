package com.tencent.qqmusic.xquic.net;

/**
 * Listens for network events from the moment the detector is built until it is destroyed.
 */
public class RegistrationPolicyAlwaysRegister extends RegistrationPolicy {
    @Override
    protected void init(NetworkChangeNotifierAutoDetect notifier) {
        super.init(notifier);
        register();
    }

    @Override
    protected void destroy() {
    }
}
