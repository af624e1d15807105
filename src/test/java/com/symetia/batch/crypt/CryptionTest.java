/*
 * Checks RSA encryption and decryption of message files in both key directions through
 * PreConditionCheck and MsgDecryptFactory. setUp sets the base home and both passwords in
 * BatchContext and writes 1000 random bytes as the plain file. Each round trip must give back the
 * plain bytes exactly, and assertCipherText checks the form of the encrypted file. The rejection
 * tests expect a CFCCException and check its code through assertCode.
 */
package com.symetia.batch.crypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.symetia.batch.BatchContext;
import com.symetia.batch.Constants;
import com.symetia.batch.process.decrypt.MsgDecryptFactory;
import com.symetia.batch.ui.PreConditionCheck;
import com.symetia.foundation.exception.CFCCException;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * RSA round trips through the program's entry points, using the sample key pair in conf/
 * (conf/public.key and conf/.keystore, store password "changeit", key password "batchkey").
 */
public class CryptionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File plain;

    @Before
    public void setUp() throws Exception {
        // Maven runs tests from the repository root, where conf/ holds the sample keys.
        BatchContext.getInstance().setBaseHome(new File("").getAbsolutePath() + "/");
        BatchContext.getInstance().addPropetiry(Constants.GLOBAL_PROPSRITY_KEYSTORE_PASSWORD, "changeit");
        BatchContext.getInstance().addPropetiry(Constants.GLOBAL_PROPERITY_PRIVATE_KEY_PASSWORD, "batchkey");

        // Several RSA blocks, with a short last block.
        byte[] data = new byte[1000];
        // The fixed seed gives the same bytes on every run, so a failure can be repeated.
        new Random(42).nextBytes(data);
        plain = tmp.newFile("B10211000H00012008060011000.TXT");
        Files.write(plain.toPath(), data);
    }

    @Test
    public void publicKeyEncryptThenPrivateKeyDecrypt() throws Exception {
        File enc = new File(tmp.getRoot(), "msg.enc");
        File dec = new File(tmp.getRoot(), "msg.dec");

        // Here the public key encrypts and the private key decrypts; the next test swaps both the
        // keys and the entry points.
        assertTrue(new PreConditionCheck().cryptMsg(plain.getPath(), enc.getPath()));
        MsgDecryptFactory.getInstance().decryptMsg(enc.getPath(), dec.getPath());

        assertCipherText(enc);
        assertArrayEquals(Files.readAllBytes(plain.toPath()), Files.readAllBytes(dec.toPath()));
    }

    @Test
    public void privateKeyEncryptThenPublicKeyDecrypt() throws Exception {
        File enc = new File(tmp.getRoot(), "msg.enc");
        File dec = new File(tmp.getRoot(), "msg.dec");

        MsgDecryptFactory.getInstance().cryptMsg(plain.getPath(), enc.getPath());
        assertTrue(new PreConditionCheck().decryptMsg(enc.getPath(), dec.getPath()));

        assertCipherText(enc);
        assertArrayEquals(Files.readAllBytes(plain.toPath()), Files.readAllBytes(dec.toPath()));
    }

    @Test
    public void unknownKeyTypeIsRejected() {
        File out = new File(tmp.getRoot(), "out");
        try {
            // keyType 3 must be refused by encryptMsg and decryptMsg alike, each time with the
            // crypt-method error code.
            new MsgDecryptImpl3().encryptMsg(plain.getPath(), out.getPath(), 3);
            fail("keyType 3 must be rejected");
        } catch (CFCCException e) {
            assertCode(Constants.ERROR_CODE_CRYPT_METHOD_ERROR, e);
        }
        try {
            new MsgDecryptImpl3().decryptMsg(plain.getPath(), out.getPath(), 3);
            fail("keyType 3 must be rejected");
        } catch (CFCCException e) {
            assertCode(Constants.ERROR_CODE_CRYPT_METHOD_ERROR, e);
        }
    }

    @Test
    public void missingPublicKeyFails() throws Exception {
        // A home that has the keystore but no conf/public.key.
        File home = tmp.newFolder("home");
        File conf = new File(home, "conf");
        assertTrue(conf.mkdirs());
        // SYSTEM_KEYSORE_NAME is a relative path: resolved against the working directory it names
        // the repository's keystore, and resolved under home it names the copy.
        Files.copy(new File(Constants.SYSTEM_KEYSORE_NAME).toPath(),
                new File(home, Constants.SYSTEM_KEYSORE_NAME).toPath());
        BatchContext.getInstance().setBaseHome(home.getAbsolutePath() + "/");

        File out = new File(tmp.getRoot(), "msg.enc");
        try {
            CryptionFactory.createCryption().encryptMsg(plain.getPath(), out.getPath(),
                    Constants.ENCRYPT_WITH_PUBLIC_KEY);
            fail("encryption without conf/public.key must fail");
        } catch (CFCCException e) {
            assertCode(Constants.ERROR_CODE_CRYPT_ERROR, e);
        }
        // A failed encryption must not leave an output file behind.
        assertFalse(out.exists());
        // The UI entry point reports the same failure by returning false instead of throwing.
        assertFalse(new PreConditionCheck().cryptMsg(plain.getPath(), out.getPath()));
    }

    /** The cipher text is whole 256-byte blocks (2048-bit key) and differs from the plain text. */
    private void assertCipherText(File enc) throws Exception {
        byte[] cipher = Files.readAllBytes(enc.toPath());
        assertEquals(0, cipher.length % 256);
        // Being longer than the input also tells the cipher text apart from an unchanged copy of
        // the plain file.
        assertTrue(cipher.length > Files.readAllBytes(plain.toPath()).length);
    }

    /** CFCCException has no code getter; its toString() shows the code as "[code]". */
    private static void assertCode(int code, CFCCException e) {
        // e.toString() is passed as the message, so a failed check shows the whole exception text.
        assertTrue(e.toString(), e.toString().contains("[" + code + "]"));
    }
}
