/*
 * Holds a handle as a transient long, kept out of Java serialization. getCPtr returns it, or 0
 * when passed null.
 */
package ru.talrevo.fr_drv_ng.classic_interface;

public class SWIGTYPE_p_std__functionT_void_fstd__string_const_RF_t {
  private transient long swigCPtr;

  protected SWIGTYPE_p_std__functionT_void_fstd__string_const_RF_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_std__functionT_void_fstd__string_const_RF_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_std__functionT_void_fstd__string_const_RF_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
