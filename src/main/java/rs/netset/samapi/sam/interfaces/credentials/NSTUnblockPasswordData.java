package rs.netset.samapi.sam.interfaces.credentials;

import n.c.b;
import n.c.c_2;

import rs.netset.samapi.utils.CommonUtils;

public class NSTUnblockPasswordData extends CommonCredentialData implements UnblockPasswordData {

        private static final b logger = c_2.d(NSTUnblockPasswordData.class);

        private byte[] newPassword;
        private byte[] puk;
        
        /**
         * Appends signature, PUK and new password to the encodeSinged bytes, so the signature must
         * be set first. Integrity is kept outside its own input.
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
