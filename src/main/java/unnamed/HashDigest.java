package unnamed;

import org.bouncycastle.crypto.digests.SHA1Digest;

/**
 * The SHA-1 digest the session ids are checked with.
 */
public class HashDigest extends SHA1Digest {
}
