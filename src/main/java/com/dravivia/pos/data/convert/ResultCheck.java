/*
 * Callers run validate before using a reply. A null reply and a nonzero code both throw
 * SERVER_DATA_ERROR, and only the nonzero case also copies the server's code onto the exception.
 */
package com.dravivia.pos.data.convert;

import com.dravivia.pos.domain.exception.BaseException;
import com.dravivia.pos.domain.exception.ErrorCode;
import com.dravivia.pos.domain.model.BaseModel;

/**
 * 检查后台返回: 没有返回或业务码不为 0 时抛出 BaseException (带上后台的 code 与 message)
 */
public class ResultCheck {

    public static void validate(BaseModel model) {
        if (model == null) {
            throw new BaseException("服务器返回数据为空", ErrorCode.SERVER_DATA_ERROR);
        }
        if (model.getCode() != 0) {
            BaseException exception = new BaseException(model.getMessage(), ErrorCode.SERVER_DATA_ERROR);
            exception.setCode(model.getCode());
            throw exception;
        }
    }
}
