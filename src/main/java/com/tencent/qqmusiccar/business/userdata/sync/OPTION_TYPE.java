/*
 * Empty final serializable class that declares no fields or methods.
 */
package com.tencent.qqmusiccar.business.userdata.sync;

import java.io.Serializable;

public final class OPTION_TYPE implements Serializable {
}
