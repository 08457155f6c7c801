/*
 * Forwards a configuration-update callback to DCCocos2dConfigParams.updateSuccess.
 */
package com.dataeye;

/**
 * 实时参数更新侦听
 */
class Cocos2dConfigListener implements ConfigParamsUpdateListener {

	@Override
	public void callback() {
		DCCocos2dConfigParams.updateSuccess();
	}
	
}
