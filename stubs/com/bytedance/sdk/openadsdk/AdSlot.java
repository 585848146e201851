/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk), which is not served: only the members
 * this app calls, with plain ads from adstub.StubAd.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private final String codeId;

    AdSlot(String codeId) {
        this.codeId = codeId;
    }

    public String getCodeId() {
        return codeId;
    }

    /** Only the code id is kept; sizes and orientation concern the real SDK's rendering. */
    public static class Builder {
        private String codeId;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(codeId);
        }
    }
}
