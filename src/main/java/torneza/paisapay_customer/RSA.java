package torneza.paisapay_customer;

import java.math.BigInteger;
import java.security.SecureRandom;

public class RSA {
    // 15-bit primes keep N below 2^31, so that e and N travel in 4 bytes each
    private static final int PRIME_BITS = 15;

    BigInteger p, q, N, d, e;

    public RSA() {
        SecureRandom random = new SecureRandom();
        p = BigInteger.probablePrime(PRIME_BITS, random);
        do {
            q = BigInteger.probablePrime(PRIME_BITS, random);
        } while (q.equals(p));
        N = p.multiply(q);
        BigInteger phi = p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE));
        do {
            e = BigInteger.probablePrime(PRIME_BITS + 1, random);
        } while (!phi.gcd(e).equals(BigInteger.ONE));
        d = e.modInverse(phi);
    }

    // signs m with the private exponent: the receiver recovers m as c^e mod N
    public byte[] encrypt(byte[] m) {
        // m is read as a signed number; it comes back only if its value lies from 0 to N-1.
        return new BigInteger(m).modPow(d, N).toByteArray();
    }
}
