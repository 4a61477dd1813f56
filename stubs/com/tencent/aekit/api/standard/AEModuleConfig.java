// Stand-in for the AEKit GL filter kit (com.tencent.aekit.api.standard): the set-up options of
// the kit, made with a builder.
package com.tencent.aekit.api.standard;

public class AEModuleConfig {
    final String license;
    final boolean enableDefaultBasic3;
    final boolean cacheBeautyBitmaps;

    private AEModuleConfig(Builder b) {
        license = b.license;
        enableDefaultBasic3 = b.enableDefaultBasic3;
        cacheBeautyBitmaps = b.cacheBeautyBitmaps;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String license;
        private boolean enableDefaultBasic3 = true;
        private boolean cacheBeautyBitmaps = true;

        /** Name of the licence file among the assets. */
        public Builder setLicense(String license) {
            this.license = license;
            return this;
        }

        public Builder setEnableDefaultBasic3(boolean enable) {
            enableDefaultBasic3 = enable;
            return this;
        }

        public Builder setCacheBeautyBitmaps(boolean cache) {
            cacheBeautyBitmaps = cache;
            return this;
        }

        public AEModuleConfig build() {
            return new AEModuleConfig(this);
        }
    }
}
