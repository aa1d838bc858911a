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

	/**
	 * 
	 * 字段类型，BaseNetModel.TYPE_* 之一
	 * 
	 */
	int type();

	/**
	 * 
	 * 是否不定长：为true时数据前有 lengthSize 个字节的长度（列表为条数）
	 * 
	 */
	boolean dynamicLength() default false;

	/**
	 * 
	 * 不定长字段前长度的字节数
	 * 
	 */
	int lengthSize() default 4;

	/**
	 * 
	 * 列表中每一项的字节长度，-1 为不定长
	 * 
	 */
	int itemLength() default -1;
}
