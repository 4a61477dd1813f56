// Stand-in for the effect engine's decryption hook (native in the original), which is not
// available: the host hands the engine the function that decrypts the encrypted lyrics it gets.
package DorvaNor.Engine;

public final class TekAndroidEncryptor
{
    /** Decrypts an encrypted lyric text; null when it cannot. */
    public interface DecryptionLyricInterface
    {
        String doDecryptionLyric(String lyric);
    }

    private static volatile DecryptionLyricInterface sDecryptionLyricInterface;

    private TekAndroidEncryptor()
    {
    }

    /** Sets the decryptor the engine uses; null removes it. */
    public static void setDecryptionLyricInterface(DecryptionLyricInterface decryptionLyricInterface)
    {
        sDecryptionLyricInterface = decryptionLyricInterface;
    }
}
