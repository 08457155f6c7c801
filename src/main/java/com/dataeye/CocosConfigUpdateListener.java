/*
 * Forwards each config-parameter update callback to DCCocos2dConfigParams.updateSuccess.
 */
package com.dataeye;

class CocosConfigUpdateListener implements ConfigParamsUpdateListener {
    @Override
    public void callback() {
        DCCocos2dConfigParams.updateSuccess();
    }
}
