/*
 * Declares XmlDirectRequest with a single nested ProtocolArgs class that has no members.
 */
package com.lordaren.cyclone.direct

class XmlDirectRequest {

    class ProtocolArgs

}
