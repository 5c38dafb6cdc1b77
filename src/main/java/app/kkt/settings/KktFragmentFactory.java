/*
 * Chooses the settings fragment for a register type and passes the register id on to that
 * fragment's newInstance. Returns null for a null type or a type without a case.
 */
package app.kkt.settings;

import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.views.fragments.BaseToolbarFragment;
import app.kkt.setup.StarRysSetupFragment;

public abstract class KktFragmentFactory
{
   public static BaseToolbarFragment createFragment(KktType type, String kkmId) {
      if (type == null) {
         return null;
      }
      switch (type)
      {
         case MESCHERA:
            return MescheraSettingsFragment.newInstance(kkmId);
         // PORT and ARS share one settings screen.
         case PORT:
         case ARS:
            return PortSettingsFragment.newInstance(kkmId);
         case SALUT:
            return SalutSettingsFragment.newInstance(kkmId);
         case ASTRAL:
            return AstralFragment.newInstance(kkmId);
         case DREAMKAS:
            return DreamkasFragment.newInstance(kkmId);
         case PRINETEC:
            return PrinetecFragment.newInstance(kkmId);
         // These four types share SrraConnectionFragment, which is also given the type.
         case AZUR_POS:
         case TALREVO:
         case RETAIL:
         case RR_ELECTRO:
            return SrraConnectionFragment.newInstance(kkmId, type);
         case ATOL:
            return AtolSettingsFragment.newInstance(kkmId);
         case STAR_RYS:
            return StarRysSetupFragment.newInstance(kkmId);
         case ALPHA_PROJECT:
            return AlphaProjectFragment.newInstance(kkmId);
         case FISCAL_PROCESSING:
            return FiscalProcessingFragment.newInstance(kkmId);
      }
      // Types without a case fall through to null, so callers must handle a null fragment.
      return null;
   }
}
