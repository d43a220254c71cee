package m5;

import kotlin.Metadata;
import kotlin.SinceKotlin;
import kotlin.contracts.ExperimentalContracts;

@Metadata(d1={"\0\n\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\bg\u0018\u00002\u00020\u0001\u00a8\u0006\u0002"}, d2={"Lm5/h;", "Lm5/j;", "kotlin-stdlib"}, k=1, mv={2, 1, 0}, xi=48)
@kotlin.internal.ContractsDsl
@SinceKotlin(version="1.3")
@ExperimentalContracts
public abstract interface h_2
        extends j_2
{
}
