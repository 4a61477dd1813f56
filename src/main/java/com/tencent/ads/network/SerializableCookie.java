/*
 * Wraps an HttpCookie and its expiry date so both can pass through Java serialization, even though
 * the cookie itself sits in transient fields. writeObject emits the cookie's name, value, comment,
 * domain, path, version and secure flag, then the expiry date, and readObject rebuilds a new
 * HttpCookie by reading the same items back in the same order. getCookie hides which of the two
 * cookie fields holds the live cookie, so an instance that was read back can be written out again.
 */
package com.tencent.ads.network;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;
import java.util.Date;

public class SerializableCookie implements Serializable {

    private static final long serialVersionUID = 6374381828722046732L;
    /**
     * Set only by the constructor; after deserialization it stays null, since readObject cannot
     * assign a final field.
     */
    private final transient HttpCookie cookie;
    private transient HttpCookie deserializedCookie;
    private Date expiryDate;

    public SerializableCookie(HttpCookie cookie, Date expiryDate) {
        this.cookie = cookie;
        this.expiryDate = expiryDate;
    }

    /**
     * Reads must match writeObject's order and types exactly, or fields are misassigned or a cast
     * or stream error is thrown.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        deserializedCookie = new HttpCookie(name,value);
        deserializedCookie.setComment((String) in.readObject());
        deserializedCookie.setDomain((String) in.readObject());
        deserializedCookie.setPath((String) in.readObject());
        deserializedCookie.setVersion(in.readInt());
        deserializedCookie.setSecure(in.readBoolean());
        expiryDate = (Date)in.readObject();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // after deserialization only deserializedCookie is set
        HttpCookie cookie = getCookie();
        out.writeObject(cookie.getName());
        out.writeObject(cookie.getValue());
        out.writeObject(cookie.getComment());
        out.writeObject(cookie.getDomain());
        out.writeObject(cookie.getPath());
        out.writeInt(cookie.getVersion());
        out.writeBoolean(cookie.getSecure());
        out.writeObject(expiryDate);
    }

    /**
     * Returns the constructor's cookie for a fresh instance and the rebuilt cookie for a
     * deserialized one.
     */
    public HttpCookie getCookie() {
        HttpCookie bestCookie = cookie;
        if (deserializedCookie != null) {
            bestCookie = deserializedCookie;
        }

        return bestCookie;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }
}
