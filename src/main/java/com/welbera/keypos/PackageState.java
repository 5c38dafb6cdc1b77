package com.welbera.keypos;

public enum PackageState {
        /**
         * 首包 多包更新指令预览第一包时使用
         */
        FirstPackage,
        /**
         * 其他 多包更新指令预览(除第一包和最后一包)使用
         */
        OtherPackage,
        /**
         * 末包 多包更新指令预览最后一包使用
         */
        LastPackage,
    }
