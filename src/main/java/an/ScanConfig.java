package an;

/**
 * The settings handed to a local scan when it starts. The scan reads its filters from the scanner
 * preferences, so nothing is read from it.
 */
public class ScanConfig {
}
