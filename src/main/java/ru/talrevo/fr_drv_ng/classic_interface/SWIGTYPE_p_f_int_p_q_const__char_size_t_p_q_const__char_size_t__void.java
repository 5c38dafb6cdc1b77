/*
 * Wraps a handle stored as a long. The two-argument constructor stores it and ignores its boolean,
 * the no-argument one sets 0, and getCPtr returns the value, or 0 for a null wrapper.
 */
package ru.talrevo.fr_drv_ng.classic_interface;

public class SWIGTYPE_p_f_int_p_q_const__char_size_t_p_q_const__char_size_t__void {
  private transient long swigCPtr;

  protected SWIGTYPE_p_f_int_p_q_const__char_size_t_p_q_const__char_size_t__void(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_f_int_p_q_const__char_size_t_p_q_const__char_size_t__void() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_f_int_p_q_const__char_size_t_p_q_const__char_size_t__void obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
