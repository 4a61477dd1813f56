// Stand-in for the WNS SDK (com.tencent.wns): the request that registers (or unregisters) an account for pushes.
package com.tencent.wns.data.protocol;

public class PushRegisterRequest extends ProtocolRequest {
    private final boolean register;
    private final int pushType;
    private final String token;
    private final short scene;
    private final byte[] pushData;
    private final int pushFlags;

    public PushRegisterRequest(long uin, boolean register, int pushType, String token, short scene, String uid,
            byte[] pushData, int pushFlags) {
        super(uin, uid, register ? "wns.pushrgist" : "wns.pushunrgist", 0);
        this.register = register;
        this.pushType = pushType;
        this.token = token;
        this.scene = scene;
        this.pushData = pushData;
        this.pushFlags = pushFlags;
    }

    public boolean isRegister() {
        return register;
    }
}
