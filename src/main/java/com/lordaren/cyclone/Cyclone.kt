package com.lordaren.cyclone

import com.lordaren.cyclone.builder.CycloneAdapter
import com.lordaren.cyclone.builder.CycloneAdapters
import com.lordaren.cyclone.builder.CycloneAsync
import com.lordaren.cyclone.builder.CycloneConfig
import com.lordaren.cyclone.builder.CycloneController
import com.lordaren.cyclone.builder.CycloneEnvironment
import com.lordaren.cyclone.builder.CycloneLogFilter
import com.lordaren.cyclone.builder.CycloneLogSwitches
import com.lordaren.cyclone.builder.CycloneMonitor
import com.lordaren.cyclone.builder.CycloneStat
import com.lordaren.cyclone.builder.CycloneStatistics
import com.lordaren.cyclone.builder.CycloneStatus

/**
 * Entry point of the network library: holds the settings, controllers, adapters, monitors and
 * thread pools every part of the library reads. The host app fills them in at start-up, before
 * the first request.
 */
object Cyclone {

    @JvmField
    val instance: Cyclone = this

    @JvmStatic
    fun getInstance(): Cyclone = this

    /** Network settings: CGI endpoints, DNS servers, address families, device info. */
    @JvmField
    var config: CycloneConfig = CycloneConfig()

    /** Per-feature decisions (retry, timeout, proxy, DNS, QUIC...), each replaceable. */
    @JvmField
    var controller: CycloneController = CycloneController()

    /** WNS, QUIC, mer and domain adapters. */
    @JvmField
    var adapter: CycloneAdapter = CycloneAdapter()

    /** Listeners for delivered responses, executors, traffic and errors. */
    @JvmField
    val monitor: CycloneMonitor = CycloneMonitor()

    /** Current address-family support of the device. */
    @JvmField
    val status: CycloneStatus = CycloneStatus()

    /** Thread pools the library runs its work on. */
    @JvmField
    val async: CycloneAsync = CycloneAsync()

    @JvmField
    val logger: CycloneLog = CycloneLog

    /** Requests left out of the network info log. */
    @JvmField
    val logFilter: CycloneLogFilter = CycloneLogFilter()

    /** Switches of the network logs. */
    @JvmField
    val log: CycloneLogSwitches = CycloneLogSwitches()

    /** Request feedback states. */
    @JvmField
    val stat: CycloneStat = CycloneStat()

    /** QUIC reports. */
    @JvmField
    val statistics: CycloneStatistics = CycloneStatistics()

    /** Host parts of the common params. */
    @JvmField
    val adapters: CycloneAdapters = CycloneAdapters()

    /** Host process and build description; null until the host app sets it. */
    @JvmField
    var environment: CycloneEnvironment? = null

    /**
     * DNS priority adjustments handed out by DnsPriorityController: keep an address where it is,
     * move it up after a fast connection, or down after a slow or failed one.
     */
    @JvmField
    var defaultDnsPriority: Int = 0

    @JvmField
    var upDnsPriority: Int = 1

    @JvmField
    var downDnsPriority: Int = -1
}
