package org.velverio.bean;

/**
 * 一条收藏的民生资讯：与 PeopleInformationBean 同样的字段，由 PeopleInformationAdapter1 列出。
 */
public class PeopleInformationBean1 extends PeopleInformationBean {
}
