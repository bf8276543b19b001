/*
 * Fills the horizontal AppSiWebViewActivity's annotated fields from its launching Intent, keyed by
 * the annotation names. Absent string and NaviStyle extras become null, while HIDDEN_TITLE,
 * LAUNCH_MODE and CP keep their current values when their keys are missing.
 */
package com.quarotra.neusoft.si.j2cinstance_horizontal.subs.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.neusoft.si.j2clib.base.entity.NaviStyle;

public class AppSiWebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AppSiWebViewActivity substitute = (AppSiWebViewActivity)target;
    substitute.URL = substitute.getIntent().getStringExtra("URL");
    substitute.TITLE = substitute.getIntent().getStringExtra("TITLE");
    // The default is the field's own value, so HIDDEN_TITLE stays false unless the Intent sets it.
    substitute.HIDDEN_TITLE = substitute.getIntent().getBooleanExtra("HIDDEN_TITLE", substitute.HIDDEN_TITLE);
    substitute.LAUNCH_MODE = substitute.getIntent().getIntExtra("LAUNCH_MODE", substitute.LAUNCH_MODE);
    substitute.CP = substitute.getIntent().getIntExtra("CP", substitute.CP);
    // An extra of another Parcelable type under NAVI_STYLE fails at this cast with
    // ClassCastException.
    substitute.NAVI_STYLE = (NaviStyle) substitute.getIntent().getParcelableExtra("NAVI_STYLE");
    substitute.PAGE_ID = substitute.getIntent().getStringExtra("PAGE_ID");
    substitute.PARAM = substitute.getIntent().getStringExtra("PARAM");
    substitute.RIGHT_NAME = substitute.getIntent().getStringExtra("RIGHT_NAME");
  }
}
