/*
 * Unblock-password payload that adds a PUK and a new password, both raw bytes, to the common
 * credential fields, and defines the MAC input over all of them.
 */
package rs.netset.samapi.sam.interfaces.credentials;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rs.netset.samapi.utils.CommonUtils;

public class NSTUnblockPasswordData extends CommonCredentialData implements UnblockPasswordData {

        private static final Logger logger = LoggerFactory.getLogger(NSTUnblockPasswordData.class);

        private byte[] newPassword;
        private byte[] puk;
        
        /**
         * The MAC input is the signed bytes, then the signature, then puk, then newPassword. The
         * signature must therefore be set before this is called, and the MAC binds it. The byte
         * arrays bypass hasValue and reach joinArrays as they are. integrityAlgorithm is not
         * included here.
         */
        @Override
        public byte[] encodeMACed() {
            return CommonUtils.joinArrays(
                    encodeSinged(),         // contains SignatureAlgorithm
                    getSignature(),
                    puk, 
                    newPassword);
        }

        public byte[] getNewPassword() {
            return newPassword;
        }

        public byte[] getPuk() {
            return puk;
        }

        public void setNewPassword(byte[] newPassword) {
            this.newPassword = newPassword;
        }

        public void setPuk(byte[] puk) {
            this.puk = puk;
        }
    }
