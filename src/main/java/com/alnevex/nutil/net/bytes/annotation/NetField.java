package com.alnevex.nutil.net.bytes.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 将字节数组转换为Entity时，分别定义字段对应的位置和长度
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface NetField {
    /**
	 * 
	 * 该字段在字节数组中的开始点
	 * 
	 */
    int offset() default -1;
	
	/**
	 * 
	 * 该字段在字节数组中的长度
	 * 
	 */
    int length() default -1;
	
	/**
	 * 
	 * 该字段在字节数组中的顺序
	 * 
	 */
    int position() default -1;
	
	/**
	 * 
	 * 该字段是否有符号
	 * 
	 */
    boolean signed() default false;
	
	/**
	 * 
	 * 该字段的小数位数
	 * 
	 */
    int scale() default -1;
	
	/**
	 * 
	 * 该字段的小数精度
	 * 
	 */
    int precision() default -1;
	
	/**
	 * 
	 * 是否采用大端编码
	 * 
	 */
    boolean bigEndian() default false;
	
	/**
	 * 
	 * 填充字节(字符串长度小于设定的长度时，需要补充的字节 )，默认为0
	 * 
	 */
    byte fillByte() default 0 ;
}
