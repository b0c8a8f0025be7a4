/* Stand-in for the vendor's certificate key-store SDK (not served by any registry): written from the app's calls.
 * The key store itself: kept in the app's SharedPreferences, private keys wrapped (AES-GCM) with a key made
 * from the PIN (PBKDF2), certificates issued by a CA whose key pair lives in the same store. */
package com.ccit.mkey.sof.mkey;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.ccit.mkey.sof.c.i;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class MKeyStore {
    /** Held by every change of the store. */
    public static final Object LOCK = new Object();
    private static final SecureRandom RND = new SecureRandom();

    /** A refusal with its result code. */
    public static class Fail extends Exception {
        public final i code;

        public Fail(i code) {
            super(code.b());
            this.code = code;
        }
    }

    // keys: "ca.key"/"ca.cert"; "u/<user>" = PIN record {salt, chk}; "c/<user>/<certApplyNO>" = container
    // {dbl, len, sk, sc[, ek, ec]} (sk/ek wrapped private keys, sc/ec Base64 DER certificates)
    private final SharedPreferences prefs;
    private final String user;

    public MKeyStore(Context context, String user) {
        prefs = context.getSharedPreferences("ccit_mkey_store", Context.MODE_PRIVATE);
        this.user = user;
    }

    public JSONObject container(String applyNo) throws Exception {
        String s = prefs.getString("c/" + user + "/" + applyNo, null);
        return s == null ? null : new JSONObject(s);
    }

    public void save(String applyNo, JSONObject c) {
        prefs.edit().putString("c/" + user + "/" + applyNo, c.toString()).commit();
    }

    public List<String> names() {
        List<String> list = new ArrayList<>();
        for (String k : prefs.getAll().keySet()) {
            if (k.startsWith("c/" + user + "/")) {
                list.add(k.substring(user.length() + 3));
            }
        }
        return list;
    }

    public void deleteAll() {
        SharedPreferences.Editor e = prefs.edit().remove("u/" + user);
        for (String n : names()) {
            e.remove("c/" + user + "/" + n);
        }
        e.commit();
    }

    /** The key made from the PIN; with create, a store without PIN takes this one. */
    public SecretKey pinKey(String pin, boolean create) throws Exception {
        if (pin == null || pin.isEmpty()) {
            throw new Fail(i.SAR_PIN_INVALID);
        }
        String s = prefs.getString("u/" + user, null);
        if (s == null) {
            if (!create) {
                throw new Fail(i.SAR_KEYNOTFOUNTERR);
            }
            SharedPreferences.Editor e = prefs.edit();
            SecretKey k = newPin(e, pin);
            e.commit();
            return k;
        }
        JSONObject u = new JSONObject(s);
        SecretKey k = derive(pin, unb64(u.getString("salt")));
        try {
            unwrap(k, u.getString("chk"));
        } catch (GeneralSecurityException e) {
            throw new Fail(i.SAR_PIN_INCORRECT);
        }
        return k;
    }

    private SecretKey newPin(SharedPreferences.Editor e, String pin) throws Exception {
        byte[] salt = new byte[16];
        RND.nextBytes(salt);
        SecretKey k = derive(pin, salt);
        e.putString("u/" + user, new JSONObject().put("salt", b64(salt)).put("chk", wrap(k, salt)).toString());
        return k;
    }

    /** Checks the old PIN, then wraps every private key of the user anew under the new one. */
    public void modifyPin(String oldPin, String newPin) throws Exception {
        SecretKey old = pinKey(oldPin, false);
        if (newPin == null || newPin.isEmpty()) {
            throw new Fail(i.SAR_PIN_INVALID);
        }
        SharedPreferences.Editor e = prefs.edit();
        SecretKey k = newPin(e, newPin);
        for (String n : names()) {
            JSONObject c = container(n);
            for (String f : new String[] { "sk", "ek" }) {
                if (c.has(f)) {
                    c.put(f, wrap(k, unwrap(old, c.getString(f))));
                }
            }
            e.putString("c/" + user + "/" + n, c.toString());
        }
        e.commit();
    }

    /** The private key "sk" (signing) or "ek" (exchange; the signing key when the container has one pair). */
    public PrivateKey privateKey(String applyNo, String field, String pin) throws Exception {
        JSONObject c = container(applyNo);
        if (c == null) {
            throw new Fail(i.SAR_KEYNOTFOUNTERR);
        }
        byte[] der = unwrap(pinKey(pin, false), c.optString(field, c.getString("sk")));
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
    }

    public X509Certificate issue(X500Name subject, PublicKey pub, Date from, Date to, int usage) throws Exception {
        if (!prefs.contains("ca.key")) {
            makeCa();
        }
        X509Certificate ca = cert(prefs.getString("ca.cert", null));
        PrivateKey caKey = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(unb64(prefs.getString("ca.key", null))));
        X509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(
                X500Name.getInstance(ca.getSubjectX500Principal().getEncoded()), serial(), from, to, subject, pub);
        b.addExtension(Extension.basicConstraints, true, new BasicConstraints(false));
        b.addExtension(Extension.keyUsage, true, new KeyUsage(usage));
        return sign(b, caKey);
    }

    public void makeCa() throws Exception {
        if (prefs.contains("ca.key")) {
            return;
        }
        KeyPair kp = keyPair(2048);
        X500Name name = new X500Name("CN=MKey Local CA,O=MKey Stand-in,C=CN");
        Calendar to = Calendar.getInstance();
        to.add(Calendar.YEAR, 20);
        X509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(name, serial(), new Date(), to.getTime(), name,
                kp.getPublic());
        b.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
        b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
        prefs.edit().putString("ca.key", b64(kp.getPrivate().getEncoded()))
                .putString("ca.cert", b64(sign(b, kp.getPrivate()).getEncoded())).commit();
    }

    private static X509Certificate sign(X509v3CertificateBuilder b, PrivateKey k) throws Exception {
        return new JcaX509CertificateConverter().getCertificate(b.build(new JcaContentSignerBuilder("SHA256withRSA").build(k)));
    }

    private static BigInteger serial() {
        return new BigInteger(63, RND).add(BigInteger.ONE);
    }

    private static SecretKey derive(String pin, byte[] salt) throws Exception {
        byte[] k = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(new PBEKeySpec(pin.toCharArray(), salt, 10000, 256)).getEncoded();
        return new SecretKeySpec(k, "AES");
    }

    public static String wrap(SecretKey k, byte[] data) throws Exception {
        byte[] iv = new byte[12];
        RND.nextBytes(iv);
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, k, new GCMParameterSpec(128, iv));
        byte[] ct = c.doFinal(data);
        byte[] out = Arrays.copyOf(iv, 12 + ct.length);
        System.arraycopy(ct, 0, out, 12, ct.length);
        return b64(out);
    }

    private static byte[] unwrap(SecretKey k, String s) throws GeneralSecurityException {
        byte[] in = unb64(s);
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.DECRYPT_MODE, k, new GCMParameterSpec(128, in, 0, 12));
        return c.doFinal(in, 12, in.length - 12);
    }

    public static KeyPair keyPair(int bits) throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(bits, RND);
        return g.generateKeyPair();
    }

    public static X509Certificate cert(String b64) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(unb64(b64)));
    }

    public static String serialOf(X509Certificate x) {
        return x.getSerialNumber().toString(16).toUpperCase();
    }

    public static String name(javax.security.auth.x500.X500Principal p) {
        return X500Name.getInstance(BCStyle.INSTANCE, p.getEncoded()).toString();
    }

    /** First value of a name part ("" when absent). */
    public static String part(javax.security.auth.x500.X500Principal p, ASN1ObjectIdentifier oid) {
        RDN[] r = X500Name.getInstance(p.getEncoded()).getRDNs(oid);
        if (r.length == 0) {
            return "";
        }
        ASN1Encodable v = r[0].getFirst().getValue();
        return v instanceof ASN1String ? ((ASN1String) v).getString() : v.toString();
    }

    public static String b64(byte[] b) {
        return Base64.encodeToString(b, Base64.NO_WRAP);
    }

    public static byte[] unb64(String s) {
        return Base64.decode(s, Base64.NO_WRAP);
    }
}
