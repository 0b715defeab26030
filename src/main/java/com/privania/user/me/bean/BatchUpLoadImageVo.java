/*
 * The upload response is nested as list, then filedata or filedata2, then id. A file's id is
 * therefore read as getList().getFiledata().getId().
 */
package com.privania.user.me.bean;

import com.valrabex.wrapper.model.BaseVo;

/**
 * 批量上传图片的结果, list 中每个上传字段 (filedata, filedata2) 对应一个文件
 */
public class BatchUpLoadImageVo extends BaseVo {

    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public static class ListBean {
        private FiledataBean filedata;
        /**
         * Any level the response leaves out stays null, so check it before reading an id.
         */
        private FiledataBean filedata2;

        public FiledataBean getFiledata() {
            return filedata;
        }

        public void setFiledata(FiledataBean filedata) {
            this.filedata = filedata;
        }

        public FiledataBean getFiledata2() {
            return filedata2;
        }

        public void setFiledata2(FiledataBean filedata2) {
            this.filedata2 = filedata2;
        }
    }

    public static class FiledataBean {
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
