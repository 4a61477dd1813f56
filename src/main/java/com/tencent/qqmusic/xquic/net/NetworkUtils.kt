/*
 * Reads connectivity state from Android system services and turns it into strings and IDs: the SIM
 * operator code, the Wi-Fi SSID, a composite network ID of the form handle-type-IPv4, a numeric
 * network handle, and a filtered list of internet-capable networks. getNetworkId picks a path by
 * API level, and both paths share getNetworkType and getIpAddress for the last two fields. Every
 * method first checks one bit of SwordSwitches.switches7 and, when SwordProxy reports the call as
 * supported, returns the proxy's result instead of running its own body. Several methods catch
 * failures and return null or -1 instead of throwing.
 */
package com.tencent.qqmusic.xquic.net

import android.Manifest
import android.annotation.TargetApi
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusic.xquic.XQuic
import com.tencent.qqmusic.xquic.log.QLog
import com.tencent.qqmusic.xquic.utils.PermissionUtils

import java.net.Inet4Address
import java.util.Arrays

import kotlin.jvm.JvmStatic

/**
 * 网络工具类
 * 负责网络状态检测、网络 ID 获取等功能
 */
object NetworkUtils {
    private const val TAG = "NetworkUtils"
    
    /**
     * 获取设备当前运营商信息
     * @return SIM 卡运营商代码（MCC+MNC），获取失败时返回 null
     */
    @JvmStatic
    fun getDeviceOperation(): String? {
        val switches = SwordSwitches.switches7
        // When this bit is set and the proxy call is supported, its result is cast to String? and
        // returned; otherwise the telephony lookup below runs.
        if (switches != null && (switches[847].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, null, 73979)
            if (result.isSupported) return result.result as String?
        }
        // Any throwable from the service lookup is swallowed and reported as null, and a missing
        // TelephonyManager also gives null through the safe cast.
        return try {
            val telephonyManager = XQuic.getApplication().applicationContext
                .getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            val operatorId = telephonyManager?.simOperator
            operatorId
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * 获取当前 WiFi 名称 (SSID)
     */
    @JvmStatic
    fun getWifiSSID(): String? {
        val switches = SwordSwitches.switches7
        if (switches != null && (switches[847].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, null, 73977)
            if (result.isSupported) return result.result as String?
        }
        // Without ACCESS_WIFI_STATE the method returns null before touching WifiManager; a null
        // connectionInfo also yields null.
        if (!PermissionUtils.hasPermission(Manifest.permission.ACCESS_WIFI_STATE)) {
            return null
        }
        val wifiManager = XQuic.getApplication().applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo: WifiInfo? = wifiManager.connectionInfo
        return wifiInfo?.ssid
    }

    /**
     * 判断是否是 WiFi 网络
     */
    @JvmStatic
    fun isWifiNetworkConnection(currentConnectionType: Int): Boolean {
        val switches = SwordSwitches.switches7
        if (switches != null && (switches[847].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(currentConnectionType, null, 73981)
            if (result.isSupported) return result.result as Boolean
        }
        // Only the value 2 counts here; every other value, including the 3 to 6 accepted by
        // isMobileNetworkConnection, returns false.
        return currentConnectionType == 2
    }

    /**
     * 判断是否是移动网络
     */
    @JvmStatic
    fun isMobileNetworkConnection(currentConnectionType: Int): Boolean {
        val switches = SwordSwitches.switches7
        if (switches != null && (switches[847].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(currentConnectionType, null, 73980)
            if (result.isSupported) return result.result as Boolean
        }
        // Exactly the four values 3, 4, 5 and 6 return true; 2 and anything outside that range
        // return false.
        return currentConnectionType == 3 || currentConnectionType == 4 || 
               currentConnectionType == 5 || currentConnectionType == 6
    }

    /**
     * 获取网络 ID
     * @return 网络 ID 字符串
     */
    @JvmStatic
    fun getNetworkId(): String? {
        val switches = SwordSwitches.switches7
        if (switches != null && (switches[847].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, null, 73982)
            if (result.isSupported) return result.result as String?
        }
        // The whole lookup, including the ConnectivityManager cast, sits inside the try, so any
        // throwable is logged under TAG and becomes null instead of propagating.
        return try {
            val connectivityManager = XQuic.getApplication().applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            
            // API 23 and later use the active network and its numeric handle; older releases scan
            // all networks and take the first field from the text of Network.toString().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getNetworkIdNew(connectivityManager)
            } else {
                getNetworkIdLollipop(connectivityManager)
            }
        } catch (e: Throwable) {
            QLog.e(TAG, "Failed to get network id: ${e.message}")
            null
        }
    }
    
    @TargetApi(Build.VERSION_CODES.M)
    private fun getNetworkIdNew(connectivityManager: ConnectivityManager): String? {
        val switches = SwordSwitches.switches7
        if (switches != null && (switches[848].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(connectivityManager, this, 73992)
            if (result.isSupported) return result.result as String?
        }
        // Returns null early when there is no active network, when it has no capabilities, or when
        // those capabilities lack INTERNET.
        val activeNetwork = connectivityManager.activeNetwork ?: return null
        
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return null
        
        // 检查网络是否可用
        if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return null
        }
        
        val networkHandle = activeNetwork.networkHandle
        val networkType = getNetworkType(capabilities)
        val localIp = getIpAddress(connectivityManager, activeNetwork)
        
        // A missing IPv4 address becomes the literal "unknown", so handle 100 on Wi-Fi without
        // IPv4 gives "100-WIFI-unknown".
        return "$networkHandle-$networkType-${localIp ?: "unknown"}"
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun getNetworkIdLollipop(connectivityManager: ConnectivityManager): String? {
        val switches = SwordSwitches.switches7
        if (switches != null && (switches[849].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(connectivityManager, this, 74000)
            if (result.isSupported) return result.result as String?
        }
        // Returns the first network in allNetworks order that has INTERNET and whose NetworkInfo
        // reports connected, which need not be the active one; networks without capabilities are
        // skipped, and null means none qualified.
        val networks = connectivityManager.allNetworks
        
        for (network in networks) {
            val capabilities = connectivityManager.getNetworkCapabilities(network) ?: continue
            
            if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                val networkInfo = connectivityManager.getNetworkInfo(network)
                if (networkInfo?.isConnected == true) {
                    val networkId = try {
                        // If toString gives "Network 100", the ID becomes "100"; text without that
                        // prefix is kept as it is.
                        network.toString().replace("Network ", "")
                    } catch (e: Exception) {
                        network.toString()
                    }
                    
                    val networkType = getNetworkType(capabilities)
                    val localIp = getIpAddress(connectivityManager, network)
                    
                    return "$networkId-$networkType-${localIp ?: "unknown"}"
                }
            }
        }
        
        return null
    }
    
    /**
     * Builds the same format from the NetworkInfo API, but the first field is type and subtype
     * joined by a dash, giving four dash-separated parts, and the IP comes from scanning all
     * interfaces rather than from this network.
     */
    private fun getNetworkIdLegacy(connectivityManager: ConnectivityManager): String? {
        val switches = SwordSwitches.switches7
        if (switches != null && (switches[850].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(connectivityManager, this, 74004)
            if (result.isSupported) return result.result as String?
        }
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
            // Any type outside the six listed constants is reported as "OTHER".
            val networkType = when (activeNetworkInfo.type) {
                ConnectivityManager.TYPE_WIFI -> "WIFI"
                ConnectivityManager.TYPE_MOBILE -> "CELLULAR"
                ConnectivityManager.TYPE_ETHERNET -> "ETHERNET"
                ConnectivityManager.TYPE_BLUETOOTH -> "BLUETOOTH"
                ConnectivityManager.TYPE_VPN -> "VPN"
                ConnectivityManager.TYPE_WIMAX -> "WIMAX"
                else -> "OTHER"
            }
            
            val networkHandle = "${activeNetworkInfo.type}-${activeNetworkInfo.subtype}"
            val localIp = getIpAddressLegacy()
            
            return "$networkHandle-$networkType-${localIp ?: "unknown"}"
        }
        
        return null
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun getNetworkType(capabilities: NetworkCapabilities): String? {
        val switches = SwordSwitches.switches7
        if (switches != null && (switches[851].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(capabilities, this, 74011)
            if (result.isSupported) return result.result as String?
        }
        // The first matching transport wins, so a network reporting both Wi-Fi and VPN transports
        // is labelled "WIFI"; the last two transports are tested only on API levels that define
        // them.
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "CELLULAR"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> "BLUETOOTH"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "VPN"
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) -> "WIFI_AWARE"
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 &&
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN) -> "LOWPAN"
            else -> "OTHER"
        }
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun getIpAddress(connectivityManager: ConnectivityManager, network: Network?): String? {
        val switches = SwordSwitches.switches7
        if (switches != null && (switches[851].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(connectivityManager, network), this, 74013)
            if (result.isSupported) return result.result as String?
        }
        return try {
            // A null getLinkProperties result ends with null; otherwise the first IPv4 entry in
            // linkAddresses is used, so an IPv6-only link yields null and the callers write
            // "unknown".
            val linkProperties = connectivityManager.getLinkProperties(network) ?: return null
            
            // 获取 IPv4 地址
            val ipv4Address = linkProperties.linkAddresses
                ?.firstOrNull { it.address is Inet4Address }
                ?.address
            
            ipv4Address?.hostAddress
        } catch (e: Exception) {
            QLog.e(TAG, "Failed to get IP address: ${e.message}")
            null
        }
    }
    
    private fun getIpAddressLegacy(): String? {
        val switches = SwordSwitches.switches7
        if (switches != null && (switches[852].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 74017)
            if (result.isSupported) return result.result as String?
        }
        return try {
            // Walks every interface that is up and returns the first non-loopback IPv4 address in
            // enumeration order, so with several active interfaces the pick depends on that order;
            // any exception is logged and gives null, as does finding no match.
            val interfaces = java.net.NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val networkInterface = interfaces.nextElement()
                if (networkInterface.isUp) {
                    val addresses = networkInterface.inetAddresses
                    while (addresses.hasMoreElements()) {
                        val address = addresses.nextElement()
                        if (!address.isLoopbackAddress && address is Inet4Address) {
                            return address.hostAddress
                        }
                    }
                }
            }
            null
        } catch (e: Exception) {
            QLog.e(TAG, "Failed to get IP address (legacy): ${e.message}")
            null
        }
    }
    
    /**
     * 获取网络 ID
     * @param network Network 对象
     * @return 网络 ID
     */
    @JvmStatic
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun networkToNetId(network: Network): Long {
        val switches = SwordSwitches.switches7
        if (switches != null && (switches[846].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(network, null, 73975)
            if (result.isSupported) return result.result as Long
        }
        // From API 23 the platform handle is returned directly; below that the whole toString text
        // must parse as an Int, and any parse failure is logged and mapped to -1.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            network.networkHandle
        } else {
            // API 23 以下将 Network.toString() 解析为整数作为网络 ID
            try {
                network.toString().toInt().toLong()
            } catch (e: Throwable) {
                QLog.e(TAG, "$e")
                -1L
            }
        }
    }
    
    /**
     * 获取所有可用的网络列表
     * @param connectivityManager ConnectivityManager 实例
     * @param defaultNetwork 需要排除的网络（可为空）
     * @return Network 数组
     */
    @JvmStatic
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun getAllNetworksFiltered(
        connectivityManager: ConnectivityManagerDelegate,
        defaultNetwork: Network?
    ): Array<Network>? {
        val switches = SwordSwitches.switches7
        if (switches != null && (switches[846].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(connectivityManager, defaultNetwork), null, 73976)
            @Suppress("UNCHECKED_CAST")
            if (result.isSupported) return result.result as Array<Network>?
        }
        // The array from getAllNetworksUnfiltered is reused as scratch space: kept networks are
        // written to its front at index numNetworks, which never passes the read position, so no
        // entry is overwritten before the loop reads it.
        val networks = connectivityManager.getAllNetworksUnfiltered()
        
        var numNetworks = 0
        for (network in networks) {
            // Skips defaultNetwork; when it is null, no network is excluded on this check.
            if (network == defaultNetwork) {
                continue
            }
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            // Networks with no capabilities or without INTERNET are dropped.
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                // An accessible VPN ends the scan at once and is returned alone, discarding any
                // networks kept so far; an inaccessible VPN is skipped.
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    if (connectivityManager.vpnAccessible(network)) {
                        return arrayOf(network)
                    }
                } else {
                    networks[numNetworks++] = network
                }
            }
        }
        
        // Example: [default, B with INTERNET, C without capabilities] leaves numNetworks at 1 and
        // returns [B]; if nothing qualifies, the result is an empty array.
        return Arrays.copyOf(networks, numNetworks)
    }
}
