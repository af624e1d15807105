/*
 * Encrypts or decrypts a whole file with RSA by cutting it into blocks and running each block
 * through the cipher on its own. Each public call first picks a key by keyType: a public key from
 * a certificate file, or a private key from a keystore under the home directory. It then streams
 * the source to the destination block by block. Keys are read from disk on every call, and nothing
 * is kept between calls. Failures are logged and thrown as BatchException with the caller's error
 * code, except an unknown keyType, which gets its own code.
 */
package com.symetia.batch.crypt;

import com.symetia.batch.BatchContext;
import com.symetia.batch.BatchException;
import com.symetia.batch.Constants;
import com.symetia.batch.util.LogConfiger;
import com.symetia.foundation.exception.CFCCException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAKey;
import java.util.Enumeration;

import javax.crypto.Cipher;

import org.apache.log4j.Category;

/**
 * RSA 加密/解密整个报文文件, 逐块处理(RSA/ECB/PKCS1Padding).
 * 明文块长度为 密钥字节数-11, 密文块长度为 密钥字节数.
 * <ul>
 * <li>keyType 1: 使用 &lt;home&gt;conf/public.key (X.509 证书, PEM 或 DER) 中的公钥;</li>
 * <li>keyType 2: 使用 &lt;home&gt;conf/.keystore 中第一个私钥条目的私钥, 密钥库口令和私钥口令
 * 取自 BatchContext 的 Constants.GLOBAL_PROPSRITY_KEYSTORE_PASSWORD 和
 * Constants.GLOBAL_PROPERITY_PRIVATE_KEY_PASSWORD.</li>
 * </ul>
 * 失败时抛出 BatchException: 加密为 ERROR_CODE_CRYPT_ERROR, 解密为 ERROR_CODE_DECRYPT_ERROR,
 * 密钥类型不对为 ERROR_CODE_CRYPT_METHOD_ERROR.
 */
public class MsgDecryptImpl3 implements Cryption {

    private static Category _log = LogConfiger.getLoger(Constants.SYSTEM_LOG_NAME);

    private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

    /** PKCS#1 v1.5 填充占用的字节数 */
    private static final int PADDING_LENGTH = 11;

    public MsgDecryptImpl3() {
    }

    /**
     * The error code chosen here is passed through key loading and processing, so a failed key
     * load while encrypting reports the encryption code.
     */
    public void encryptMsg(String sourceFileName, String destFileName, int keyType)
            throws CFCCException {
        Key key = getKey(keyType, Constants.ERROR_CODE_CRYPT_ERROR);
        process(Cipher.ENCRYPT_MODE, key, sourceFileName, destFileName,
                Constants.ERROR_CODE_CRYPT_ERROR);
    }

    public void decryptMsg(String sourceFileName, String destFileName, int keyType)
            throws CFCCException {
        Key key = getKey(keyType, Constants.ERROR_CODE_DECRYPT_ERROR);
        process(Cipher.DECRYPT_MODE, key, sourceFileName, destFileName,
                Constants.ERROR_CODE_DECRYPT_ERROR);
    }

    /**
     * 按 keyType 取得公钥或私钥
     */
    private Key getKey(int keyType, int errorCode) throws BatchException {
        if (keyType == Constants.ENCRYPT_WITH_PUBLIC_KEY) {
            return loadPublicKey(errorCode);
        } else if (keyType == Constants.ENCRYPT_WITH_PRIVATE_KEY) {
            return loadPrivateKey(errorCode);
        }
        // Any keyType other than the two constants ends here, before any file is opened.
        throw new BatchException(Constants.ERROR_CODE_CRYPT_METHOD_ERROR,
                "不支持的密钥类型: " + keyType);
    }

    /**
     * 读取证书文件中的公钥
     */
    private Key loadPublicKey(int errorCode) throws BatchException {
        String certFile = BatchContext.getInstance().getBaseHome() + Constants.SYSTEM_PUBLIC_KEY;
        try (InputStream in = new BufferedInputStream(new FileInputStream(certFile))) {
            // The X.509 factory reads the first certificate from the stream, in either PEM or DER
            // form.
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate cert = cf.generateCertificate(in);
            return cert.getPublicKey();
        } catch (Exception e) {
            _log.error("读取公钥证书失败: " + certFile, e);
            throw new BatchException(errorCode, "读取公钥证书失败: " + certFile, e);
        }
    }

    /**
     * 读取密钥库中第一个私钥条目的私钥
     */
    private Key loadPrivateKey(int errorCode) throws BatchException {
        String storeFile = BatchContext.getInstance().getBaseHome() + Constants.SYSTEM_KEYSORE_NAME;
        // Passwords come from the shared context as any object and are turned into characters; a
        // missing property gives null.
        char[] storePassword = toChars(BatchContext.getInstance().getProperites(
                Constants.GLOBAL_PROPSRITY_KEYSTORE_PASSWORD));
        char[] keyPassword = toChars(BatchContext.getInstance().getProperites(
                Constants.GLOBAL_PROPERITY_PRIVATE_KEY_PASSWORD));
        try (InputStream in = new BufferedInputStream(new FileInputStream(storeFile))) {
            // 样例密钥库为 JKS 格式, Java 8 可以读取
            KeyStore ks = KeyStore.getInstance("JKS");
            ks.load(in, storePassword);
            // Aliases are tried in the order the keystore enumerates them. The first key entry
            // whose key can be recovered is returned.
            for (Enumeration aliases = ks.aliases(); aliases.hasMoreElements();) {
                String alias = (String) aliases.nextElement();
                if (ks.isKeyEntry(alias)) {
                    Key key = ks.getKey(alias, keyPassword);
                    if (key != null) {
                        return key;
                    }
                }
            }
            throw new BatchException(errorCode, "密钥库中没有私钥: " + storeFile);
        } catch (BatchException e) {
            _log.error(e.getMessage());
            throw e;
        } catch (Exception e) {
            _log.error("读取私钥失败: " + storeFile, e);
            throw new BatchException(errorCode, "读取私钥失败: " + storeFile, e);
        }
    }

    private static char[] toChars(Object password) {
        return password == null ? null : password.toString().toCharArray();
    }

    /**
     * 逐块加密或解密源文件, 写到目标文件
     */
    private void process(int mode, Key key, String sourceFileName, String destFileName,
            int errorCode) throws BatchException {
        // The destination is opened before the first block, so a failure part-way leaves whatever
        // was already written.
        try (InputStream in = new BufferedInputStream(new FileInputStream(sourceFileName));
                OutputStream out = new BufferedOutputStream(new FileOutputStream(destFileName))) {
            // Key size in bytes, rounded up: a 2048-bit modulus gives 256, so plaintext blocks are
            // 245 bytes and ciphertext blocks 256. A key that is not RSA fails the cast and is
            // reported like any other error.
            int keyBytes = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
            int blockSize = (mode == Cipher.ENCRYPT_MODE) ? keyBytes - PADDING_LENGTH : keyBytes;
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(mode, key);

            byte[] block = new byte[blockSize];
            int len;
            // Each doFinal resets the cipher for the next block. Example with a 2048-bit key: a
            // 300-byte file encrypts as 245 and 55 bytes into 512 bytes, and decrypting reads
            // those back as two 256-byte blocks. An empty source writes an empty destination.
            while ((len = readBlock(in, block)) > 0) {
                out.write(cipher.doFinal(block, 0, len));
            }
        } catch (Exception e) {
            String msg = (mode == Cipher.ENCRYPT_MODE ? "报文加密失败: " : "报文解密失败: ")
                    + sourceFileName;
            _log.error(msg, e);
            throw new BatchException(errorCode, msg, e);
        }
    }

    /**
     * 读满一块, 只有到文件尾时才会少于块长度
     *
     * @return 读到的字节数, 0 表示已到文件尾
     */
    private static int readBlock(InputStream in, byte[] block) throws IOException {
        // A single read may return fewer bytes than asked, so this loops until the block is full
        // or the stream ends. Full blocks keep ciphertext aligned to key-size boundaries.
        int total = 0;
        while (total < block.length) {
            int n = in.read(block, total, block.length - total);
            if (n < 0) {
                break;
            }
            total += n;
        }
        return total;
    }
}
