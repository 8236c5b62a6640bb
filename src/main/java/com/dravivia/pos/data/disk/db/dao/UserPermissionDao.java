/*
 * Writes cashier permissions: for each model it deletes the stored rows of that shop and user,
 * then saves all new rows in one batch at the end.
 */
package com.dravivia.pos.data.disk.db.dao;

import com.dravivia.pos.data.disk.db.entity.UserPermissionEntity;
import com.dravivia.pos.domain.model.model.cashier.AccountPermissionModel;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 收银员权限的本地存储: 保存时替换同一店铺同一收银员的旧权限
 */
public class UserPermissionDao {

    public static synchronized void save(List<AccountPermissionModel> permissions) {
        // A null list changes nothing.
        if (permissions == null) {
            return;
        }
        List<UserPermissionEntity> entities = new ArrayList<>();
        for (AccountPermissionModel permission : permissions) {
            // Because saving happens after the loop, repeated deletes for the same user never
            // remove the new rows, so all of that user's permissions are stored. Users absent from
            // the list keep their rows.
            DataSupport.deleteAll(UserPermissionEntity.class, "shopId = ? and userId = ?",
                    String.valueOf(permission.getShopId()), String.valueOf(permission.getUserId()));
            UserPermissionEntity entity = new UserPermissionEntity();
            entity.setShopId(permission.getShopId());
            entity.setUserId(permission.getUserId());
            entity.setPermissionCode(permission.getPermissionCode());
            entity.setName(permission.getName());
            entities.add(entity);
        }
        DataSupport.saveAll(entities);
    }
}
