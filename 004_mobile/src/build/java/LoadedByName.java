import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.params.DHParameters;
import org.bouncycastle.crypto.params.DSAParameters;

/**
 * For the build only: BouncyCastle's CryptoServicesRegistrar, which the vault's cipher and digest
 * start, loads these classes by name (Class.forName). The shade plugin's minimizeJar follows only
 * direct references, so this class names them for it to keep them in the suite JAR.
 */
final class LoadedByName {
    /**
     * The field is the direct reference minimizeJar follows; dropping an entry can drop that class
     * from the JAR.
     */
    static final Class[] CLASSES = {X9ECParameters.class, DHParameters.class, DSAParameters.class};

    /**
     * Never instantiated: only the class references matter.
     */
    private LoadedByName() {
    }
}
