// Stand-in for the X5 (TBS) browser SDK: a message a page wrote to its JS console.
package com.tencent.smtt.export.external.interfaces;

public interface ConsoleMessage {
    String message();
}
