/*
 * Bit masks describing a request's connection reuse, cached records and QUIC traits, meant to be
 * OR-ed into an int flag word.
 */
package com.tencent.qqmusicplayerprocess.network.base;

public interface RequestFlag {
    // Module
    int FLAG_DNS_MULTIPLEX = 1;

    int FLAG_TCP_MULTIPLEX = 1 << 1;

    int FLAG_TLS_MULTIPLEX = 1 << 2;

    // Cgi
    int FLAG_HAS_DNS_RECORD = 1 << 3;

    int FLAG_HAS_TCP_RECORD = 1 << 4;

    int FLAG_HAS_TLS_RECORD = 1 << 5;

    int FLAG_IS_GATEWAY = 1 << 6;

    // Quic
    int FLAG_QUIC_TYPE_ENCRYPT = 1 << 0;
    int FLAG_QUIC_IS_CONN_MIGRATION = 1 << 1;//是否应用了Conn Migration
    int FLAG_QUIC_IS_CONN_REUSE = 1 << 2;//是否应用了Conn Reuse
    int FLAG_QUIC_IS_0RTT = 1 << 3;//是否应用了0Rtt
    int FLAG_QUIC_IS_CONN_MIGRATION_TIME = 1 << 4;
    int FLAG_QUIC_IP_FROM_TEST = 1 << 5;
    int FLAG_QUIC_IP_NEED_TEST = 1 << 6;
    int FLAG_HAS_T2 = 1 << 7;//该接口是否支持T2传输方式
    int FLAG_QUIC_HAS_CHANGE_NET = 1 << 7;//网络是否变化

    // State
    int FLAG_HAS_QUIC_FAIL = 1 << 8;
}
