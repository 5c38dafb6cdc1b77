package com.melrinia.cashdesk.client.bean;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Утилиты для реализации расчетов в классах моделей данных.
 *
 */
public class MathUtils {

  private MathUtils() {
  }

  /**
   * Сдвинуть плавающую запятую в большое значение на указанное количество позиций.
   *
   * @param value значение
   * @param digits количество позиций
   * @return большое значение
   */
  public static BigDecimal movePoint(BigDecimal value, int digits) {
    // Always shifts left: movePoint(12345, 2) gives 123.45; a negative digits value shifts right.
    return value.movePointLeft(digits);
  }

  /**
   * Сумма массива чисел.
   *
   * @param scale масштаб округления
   * @param values массив чисел
   * @return сумма чисел, либо первый переданный элемент, если он единственный
   */
  public static BigDecimal sum(int scale, BigDecimal... values) {
    // Null or empty input gives null rather than zero.
    if (values == null || values.length == 0)
      return null;
    // A single element is returned as is, without rounding and even if null, unlike the
    // multi-element result.
    if (values.length == 1) {
      return values[0];
    }
    BigDecimal result = BigDecimal.ZERO;
    for (BigDecimal value : values) {
      if (value != null) {
        // Null elements are skipped, so sum(2, 1.005, null) gives 1.01 after HALF_UP.
        result = result.add(value);
      }
    }
    return result.setScale(scale, RoundingMode.HALF_UP);
  }

  /**
   * Разность массива чисел.
   *
   * @param scale масштаб округления
   * @param values массив чисел
   * @return разность чисел, либо первый переданный элемент, если он единственный
   */
  public static BigDecimal subtract(int scale, BigDecimal... values) {
    if (values == null || values.length == 0)
      return null;
    if (values.length == 1) {
      return values[0];
    }
    // With two or more elements a null minuend gives null, while null subtrahends are skipped:
    // subtract(5, null) gives 5.
    if (values[0] == null) {
      return null;
    }
    BigDecimal result = values[0];
    for (int i = 1; i < values.length; i++) {
      BigDecimal value = values[i];
      if (value != null) {
        result = result.subtract(value);
      }
    }
    return result.setScale(scale, RoundingMode.HALF_UP);
  }

  /**
   * Произведение массива чисел.
   *
   * @param scale масштаб округления
   * @param values массив чисел
   * @return произведение чисел, либо первый переданный элемент, если он единственный
   */
  public static BigDecimal multiply(int scale, BigDecimal... values) {
    if (values == null || values.length == 0) {
      return null;
    }
    if (values.length == 1) {
      return values[0];
    }
    // Starts from one and skips nulls, so multiply(2, 1.5, null) gives 1.50, not null or zero.
    BigDecimal result = BigDecimal.ONE;
    for (BigDecimal value : values) {
      if (value != null) {
        result = result.multiply(value);
      }
    }
    return result.setScale(scale, RoundingMode.HALF_UP);
  }

  /**
   * Сумма массива чисел с масштабом 2.
   *
   * @param values массив чисел
   * @return сумма чисел, либо первый переданный элемент, если он единственный
   * @see MathUtils#sum
   */
  public static BigDecimal sum(BigDecimal... values) {
    // The scale 2 overloads round to two places with HALF_UP: 2.345 becomes 2.35.
    return sum(2, values);
  }

  /**
   * Разность массива чисел с масштабом 2.
   *
   * @param values массив чисел
   * @return разность чисел, либо первый переданный элемент, если он единственный
   * @see MathUtils#subtract
   */
  public static BigDecimal subtract(BigDecimal... values) {
    return subtract(2, values);
  }

  /**
   * Произведение массива чисел с масштабом 2.
   *
   * @param values массив чисел
   * @return произведение чисел, либо первый переданный элемент, если он единственный
   * @see MathUtils#multiply
   */
  public static BigDecimal multiply(BigDecimal... values) {
    return multiply(2, values);
  }
}
