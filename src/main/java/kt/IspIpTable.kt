package kt

/**
 * Backup addresses of the music domains by ISP, used when the scheduled addresses fail. Each ISP's
 * table is read from the system property cyclone.backup.ips.<isp>, in the form
 * "domain=port:ip,ip;domain=port:ip" (empty when unset).
 */
object IspIpTable {

    /** The backup table of the ISP: each domain with its port and addresses. */
    fun ipsFor(isp: Int): Map<String, Pair<Int, List<String>>> {
        val table = HashMap<String, Pair<Int, List<String>>>()
        val value = System.getProperty("cyclone.backup.ips.$isp") ?: return table
        for (entry in value.split(';')) {
            val domain = entry.substringBefore('=', "").trim()
            val port = entry.substringAfter('=').substringBefore(':').trim().toIntOrNull() ?: continue
            val ips = entry.substringAfter(':', "").split(',').map { it.trim() }.filter { it.isNotEmpty() }
            if (domain.isNotEmpty() && ips.isNotEmpty()) {
                table[domain] = Pair(port, ips)
            }
        }
        return table
    }
}
